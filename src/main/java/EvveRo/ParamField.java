package EvveRo;

/** A column given a value by INSERT, UPDATE or EXECUTE. */
public class ParamField {
    private final String name;
    private final ExpressionNode value;

    ParamField(String name, ExpressionNode value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public ExpressionNode getValue() {
        return value;
    }
}
