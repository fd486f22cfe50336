package EvveRo;

public interface ConfigComponent88 extends ConfigComponent {}
