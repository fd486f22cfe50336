package EvveRo;

public interface ConfigComponent55 extends ConfigComponent {}
