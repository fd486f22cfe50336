package EvveRo;

public interface ConfigComponent16 extends ConfigComponent {}
