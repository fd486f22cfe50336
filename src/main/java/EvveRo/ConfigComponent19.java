package EvveRo;

public interface ConfigComponent19 extends ConfigComponent {}
