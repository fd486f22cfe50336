package EvveRo;

public interface ConfigComponent95 extends ConfigComponent {}
