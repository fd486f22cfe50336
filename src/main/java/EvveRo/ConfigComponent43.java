package EvveRo;

public interface ConfigComponent43 extends ConfigComponent {}
