package EvveRo;

public enum FilterOperator {
    EQUAL, CONTAINS, BIGGER, BIGGER_EQUAL, SMALLER, SMALLER_EQUAL, LIKE, IN
}
