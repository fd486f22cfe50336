package EvveRo;

public interface ConfigComponent27 extends ConfigComponent {}
