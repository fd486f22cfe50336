package EvveRo;

public interface ConfigComponent56 extends ConfigComponent {}
