package EvveRo;

public interface ConfigComponent87 extends ConfigComponent {}
