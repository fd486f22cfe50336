package EvveRo;

public interface ConfigComponent74 extends ConfigComponent {}
