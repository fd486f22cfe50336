package EvveRo;

public interface ConfigComponent57 extends ConfigComponent {}
