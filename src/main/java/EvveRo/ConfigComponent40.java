package EvveRo;

public interface ConfigComponent40 extends ConfigComponent {}
