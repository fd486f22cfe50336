package EvveRo;

public interface ConfigComponent34 extends ConfigComponent {}
