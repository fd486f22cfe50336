package EvveRo;

public interface ConfigComponent23 extends ConfigComponent {}
