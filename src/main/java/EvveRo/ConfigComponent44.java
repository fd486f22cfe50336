package EvveRo;

public interface ConfigComponent44 extends ConfigComponent {}
