package EvveRo;

public interface ConfigComponent38 extends ConfigComponent {}
