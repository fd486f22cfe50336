package EvveRo;

public enum ClauseType {
    Where
}
