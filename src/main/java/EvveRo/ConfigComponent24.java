package EvveRo;

public interface ConfigComponent24 extends ConfigComponent {}
