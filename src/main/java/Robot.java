/**
 * Holds a robot's name and four limb flags, where true means raised; all four start lowered. Each
 * single-limb setter calls setPositions with the other three current values, so setPositions is
 * the one place where the four flags are written. Its arguments run left arm, right arm, left leg,
 * right leg.
 */
public class Robot {
	
	String nomeRobot;
	boolean leftArm = false, rightArm = false;
	boolean leftLeg = false, rightLeg = false;
	
	Robot(String nomeRobot) {
		this.nomeRobot = nomeRobot;
	}
	
	/* set */	
	void setLA(boolean leftArm) { setPositions(leftArm, this.rightArm, this.leftLeg, this.rightLeg); }
	void setRA(boolean rightArm) { setPositions(this.leftArm, rightArm, this.leftLeg, this.rightLeg); }
	void setLL(boolean leftLeg) { setPositions(this.leftArm, this.rightArm, leftLeg, this.rightLeg); }
	void setRL(boolean rightLeg) { setPositions(this.leftArm, this.rightArm, this.leftLeg, rightLeg); }
	void setPositions(boolean leftArm, boolean rightArm, boolean leftLeg, boolean rightLeg) {
		this.leftArm = leftArm;
		this.rightArm = rightArm;
		this.leftLeg = leftLeg;
		this.rightLeg = rightLeg;
	}
	void setName(String nomeRobot) { this.nomeRobot = nomeRobot; }
	/* get */
	boolean getLA() { return leftArm; }
	boolean getRA() { return rightArm; }
	boolean getLL() { return leftLeg; }
	boolean getRL() { return rightLeg; }
	String getName() { return nomeRobot; }
	
}
