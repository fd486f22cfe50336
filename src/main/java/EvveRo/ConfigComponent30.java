package EvveRo;

public interface ConfigComponent30 extends ConfigComponent {}
