package EvveRo;

public interface ConfigComponent33 extends ConfigComponent {}
