/*
 * Wraps a single untyped value. The nested enum gives each kind of key parameter the list position
 * at which KeyParameters inserts it.
 */
package ec.com.kruger.workflow.dto;

import java.io.Serializable;

public class KeyParameterDTO implements Serializable {

    public enum KeyParameterType {

        /**
         * Both constants use position 0, so every insertion goes to the front of the list and
         * pushes earlier entries back.
         */
        RELATED_HIERARCHY_LEVEL(0),
        ACTION_NAME(0);
        private final Integer keyParameterPosition;

        KeyParameterType(Integer keyParameterPosition) {
            this.keyParameterPosition = keyParameterPosition;
        }

        public Integer getKeyParameterPosition() {
            return keyParameterPosition;
        }
    };
    private Object value;

    public KeyParameterDTO() {
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
