package EvveRo;

public interface ConfigComponent80 extends ConfigComponent {}
