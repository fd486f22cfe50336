package EvveRo;

public interface ConfigComponent58 extends ConfigComponent {}
