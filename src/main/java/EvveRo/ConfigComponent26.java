package EvveRo;

public interface ConfigComponent26 extends ConfigComponent {}
