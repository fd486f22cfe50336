package EvveRo;

public interface ConfigComponent64 extends ConfigComponent {}
