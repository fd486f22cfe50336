package EvveRo;

public interface ConfigComponent52 extends ConfigComponent {}
