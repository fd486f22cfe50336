package EvveRo;

public interface ConfigComponent81 extends ConfigComponent {}
