package EvveRo;

public interface ConfigComponent69 extends ConfigComponent {}
