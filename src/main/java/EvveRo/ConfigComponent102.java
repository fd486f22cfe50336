package EvveRo;

public interface ConfigComponent102 extends ConfigComponent {}
