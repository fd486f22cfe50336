package EvveRo;

public interface ConfigComponent59 extends ConfigComponent {}
