package EvveRo;

public interface ConfigComponent48 extends ConfigComponent {}
