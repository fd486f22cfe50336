package EvveRo;

public interface ConfigComponent37 extends ConfigComponent {}
