package EvveRo;

public interface ConfigComponent85 extends ConfigComponent {}
