package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu;

import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl.SdmuPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each operation of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * 
 */
public interface SdmuPackage extends EPackage {
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	String eNAME = "Sdmu";

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	String eNS_URI = "http://www.d2002.org/MYTRAIN/CUBE/SDMU";

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 */
	String eNS_PREFIX = "sdmu";

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	SdmuPackage eINSTANCE = SdmuPackageImpl.init();

	/**
	 * The meta object id for the '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl.SdmuImpl
	 * <em>Sdmu</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc --> 
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl.SdmuImpl
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl.SdmuPackageImpl#getSdmu()
	 * @generated
	 */
	int SDMU = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__NAME = 1;

	/**
	 * The feature id for the '<em><b>Reconnect</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__RECONNECT = 2;

	/**
	 * The feature id for the '<em><b>Address</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__ADDRESS = 3;

	/**
	 * The feature id for the '<em><b>Wheel Diameter</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__WHEEL_DIAMETER = 4;

	/**
	 * The feature id for the '<em><b>Scale</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__SCALE = 5;

	/**
	 * The feature id for the '<em><b>Firmware</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__FIRMWARE = 6;

	/**
	 * The feature id for the '<em><b>Mileage</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__MILEAGE = 7;

	/**
	 * The feature id for the '<em><b>Speed</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__SPEED = 8;

	/**
	 * The feature id for the '<em><b>Acceleration</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__ACCELERATION = 9;

	/**
	 * The feature id for the '<em><b>Connected</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__CONNECTED = 10;

	/**
	 * The feature id for the '<em><b>Demo Speed</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__DEMO_SPEED = 11;

	/**
	 * The feature id for the '<em><b>Demo Acceleration</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__DEMO_ACCELERATION = 12;

	/**
	 * The feature id for the '<em><b>Demo Connection Lost</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__DEMO_CONNECTION_LOST = 13;

	/**
	 * The feature id for the '<em><b>Error Code</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU__ERROR_CODE = 14;

	/**
	 * The number of structural features of the '<em>Sdmu</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SDMU_FEATURE_COUNT = 15;

	/**
	 * Returns the meta object for class '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu
	 * <em>Sdmu</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Sdmu</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu
	 * @generated
	 */
	EClass getSdmu();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getName <em>Name</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getName()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Name();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#isReconnect <em>Reconnect</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Reconnect</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#isReconnect()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Reconnect();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getAddress <em>Address</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Address</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getAddress()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Address();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getWheelDiameter
	 * <em>Wheel Diameter</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return the meta object for the attribute '<em>Wheel Diameter</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getWheelDiameter()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_WheelDiameter();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getScale <em>Scale</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Scale</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getScale()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Scale();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getFirmware
	 * <em>Firmware</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return the meta object for the attribute '<em>Firmware</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getFirmware()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Firmware();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getMileage
	 * <em>Mileage</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return the meta object for the attribute '<em>Mileage</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getMileage()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Mileage();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getSpeed
	 * <em>Speed</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Speed</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getSpeed()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Speed();

	/**
	 * Returns the meta object for the attribute '
	 * {@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getAcceleration <em>Acceleration</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Acceleration</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getAcceleration()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Acceleration();

	/**
	 * Returns the meta object for the attribute '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#isConnected
	 * <em>Connected</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return the meta object for the attribute '<em>Connected</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#isConnected()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_Connected();

	/**
	 * Returns the meta object for the attribute '
	 * {@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getDemoSpeed <em>Demo Speed</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Demo Speed</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getDemoSpeed()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_DemoSpeed();

	/**
	 * Returns the meta object for the attribute '
	 * {@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getDemoAcceleration <em>Demo Acceleration</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Demo Acceleration</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getDemoAcceleration()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_DemoAcceleration();

	/**
	 * Returns the meta object for the attribute '
	 * {@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#isDemoConnectionLost <em>Demo Connection Lost</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Demo Connection Lost</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#isDemoConnectionLost()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_DemoConnectionLost();

	/**
	 * Returns the meta object for the attribute '
	 * {@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getErrorCode <em>Error Code</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Error Code</em>'.
	 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu#getErrorCode()
	 * @see #getSdmu()
	 * @generated
	 */
	EAttribute getSdmu_ErrorCode();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the factory that creates the instances of the model.
	 * 
	 */
	SdmuFactory getSdmuFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that
	 * represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each operation of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * 
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl.SdmuImpl
		 * <em>Sdmu</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc --> 
		 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl.SdmuImpl
		 * @see org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.impl.SdmuPackageImpl#getSdmu()
		 * @generated
		 */
		EClass SDMU = eINSTANCE.getSdmu();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 */
		EAttribute SDMU__NAME = eINSTANCE.getSdmu_Name();

		/**
		 * The meta object literal for the '<em><b>Reconnect</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__RECONNECT = eINSTANCE.getSdmu_Reconnect();

		/**
		 * The meta object literal for the '<em><b>Address</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__ADDRESS = eINSTANCE.getSdmu_Address();

		/**
		 * The meta object literal for the '<em><b>Wheel Diameter</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__WHEEL_DIAMETER = eINSTANCE.getSdmu_WheelDiameter();

		/**
		 * The meta object literal for the '<em><b>Scale</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 */
		EAttribute SDMU__SCALE = eINSTANCE.getSdmu_Scale();

		/**
		 * The meta object literal for the '<em><b>Firmware</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__FIRMWARE = eINSTANCE.getSdmu_Firmware();

		/**
		 * The meta object literal for the '<em><b>Mileage</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__MILEAGE = eINSTANCE.getSdmu_Mileage();

		/**
		 * The meta object literal for the '<em><b>Speed</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 */
		EAttribute SDMU__SPEED = eINSTANCE.getSdmu_Speed();

		/**
		 * The meta object literal for the '<em><b>Acceleration</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__ACCELERATION = eINSTANCE.getSdmu_Acceleration();

		/**
		 * The meta object literal for the '<em><b>Connected</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__CONNECTED = eINSTANCE.getSdmu_Connected();

		/**
		 * The meta object literal for the '<em><b>Demo Speed</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__DEMO_SPEED = eINSTANCE.getSdmu_DemoSpeed();

		/**
		 * The meta object literal for the '<em><b>Demo Acceleration</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__DEMO_ACCELERATION = eINSTANCE.getSdmu_DemoAcceleration();

		/**
		 * The meta object literal for the '<em><b>Demo Connection Lost</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__DEMO_CONNECTION_LOST = eINSTANCE.getSdmu_DemoConnectionLost();

		/**
		 * The meta object literal for the '<em><b>Error Code</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * 
		 */
		EAttribute SDMU__ERROR_CODE = eINSTANCE.getSdmu_ErrorCode();

	}

} // SdmuPackage
