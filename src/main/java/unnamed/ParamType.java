/*
 * Two parameter kinds, each with an int code: FILETYPE is 0 and STRINGTYPE is 1.
 */
package unnamed;

/**
 * 参数类型
 */
public enum ParamType {
    FILETYPE(0), STRINGTYPE(1);

    ParamType(int type) {
        this.type = type;
    }

    private int type;
}
