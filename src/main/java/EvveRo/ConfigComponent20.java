package EvveRo;

public interface ConfigComponent20 extends ConfigComponent {}
