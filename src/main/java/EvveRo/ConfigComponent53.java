package EvveRo;

public interface ConfigComponent53 extends ConfigComponent {}
