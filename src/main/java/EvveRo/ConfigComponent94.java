package EvveRo;

public interface ConfigComponent94 extends ConfigComponent {}
