package EvveRo;

public interface ConfigComponent79 extends ConfigComponent {}
