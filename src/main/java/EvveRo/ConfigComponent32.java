package EvveRo;

public interface ConfigComponent32 extends ConfigComponent {}
