package EvveRo;

public interface ConfigComponent78 extends ConfigComponent {}
