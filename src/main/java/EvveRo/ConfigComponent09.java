package EvveRo;

public interface ConfigComponent09 extends ConfigComponent {}
