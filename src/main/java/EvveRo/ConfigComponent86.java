package EvveRo;

public interface ConfigComponent86 extends ConfigComponent {}
