package EvveRo;

public interface ConfigComponent65 extends ConfigComponent {}
