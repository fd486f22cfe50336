package EvveRo;

public interface ConfigComponent66 extends ConfigComponent {}
