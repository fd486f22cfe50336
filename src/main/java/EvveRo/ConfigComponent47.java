package EvveRo;

public interface ConfigComponent47 extends ConfigComponent {}
