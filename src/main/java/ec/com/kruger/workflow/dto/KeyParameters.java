/*
 * Holds key parameters in a Vector created on first add, and inserts each one at the position its
 * KeyParameterType gives.
 */
package ec.com.kruger.workflow.dto;

import java.io.Serializable;
import java.util.Vector;

public class KeyParameters implements Serializable {

    private Vector<KeyParameterDTO> keyParametersProperty;

    public void addKeyParameter(KeyParameterDTO keyParameter, KeyParameterDTO.KeyParameterType keyParameterType) {
        if (this.keyParametersProperty == null) {
            this.keyParametersProperty = new Vector<KeyParameterDTO>();
        }
        // Vector.add(index, element) shifts later entries right, so with position 0, adding A and
        // then B gives [B, A]. A position larger than the current size throws
        // ArrayIndexOutOfBoundsException.
        this.keyParametersProperty.add(keyParameterType.getKeyParameterPosition().intValue(), keyParameter);
    }

    public Vector<KeyParameterDTO> getKeyParameters() {
        return keyParametersProperty;
    }

    public void setKeyParameters(Vector<KeyParameterDTO> keyParametersProperty) {
        this.keyParametersProperty = keyParametersProperty;
    }
}
