package EvveRo;

public interface ConfigComponent46 extends ConfigComponent {}
