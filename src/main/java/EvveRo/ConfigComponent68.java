package EvveRo;

public interface ConfigComponent68 extends ConfigComponent {}
