package EvveRo;

public enum StatementType {
    SELECT, INSERT, UPDATE, DELETE, EXECUTE
}
