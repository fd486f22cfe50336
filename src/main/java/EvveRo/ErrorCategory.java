package EvveRo;

/** Where an error comes from; its id is the high half of the error code. */
public enum ErrorCategory {
    CORE(1), OAUTH(3), DATA_SOURCE(5), SQL(6);

    final int id;

    ErrorCategory(int id) {
        this.id = id;
    }
}
