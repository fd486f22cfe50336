package EvveRo;

public interface ConfigComponent39 extends ConfigComponent {}
