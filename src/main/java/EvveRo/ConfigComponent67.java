package EvveRo;

public interface ConfigComponent67 extends ConfigComponent {}
